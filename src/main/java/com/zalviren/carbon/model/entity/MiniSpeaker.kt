/*
 * Builds MiniSpeaker Realm objects from any BaseMiniItemJsonApiModel subtype, either for one item
 * or for a whole list. The list overload calls the single-item overload for each element and drops
 * any null results.
 */
package com.zalviren.carbon.model.entity

import com.zalviren.carbon.model.entity.jsonapi.base.BaseMiniItemJsonApiModel
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class MiniSpeaker : RealmModel {
    /**
     * As the Realm primary key, id decides which stored row a speaker is; -1 is the value before
     * fromJsonApi assigns one.
     */
    @PrimaryKey
    var id: Long = -1
    var name: String? = null
    var pictureUrl: String? = null
    var orderValue = 0

    companion object {
        fun<T: BaseMiniItemJsonApiModel> fromJsonApi(miniSpeakerJsonApi: T?): MiniSpeaker? {
            miniSpeakerJsonApi?.let {
                val id = it.id

                // Only an id that passes TextUtilsFrame.n produces a speaker; otherwise the method
                // returns null.
                if (TextUtilsFrame.n(id)) {
                    return MiniSpeaker().apply {
                        // The string id is parsed as a Long, so "42" becomes 42, while a
                        // non-numeric id such as "abc" throws NumberFormatException.
                        this.id = id!!.toLong()
                        name = it.name
                        pictureUrl = it.pictureUrl
                        orderValue = it.orderValue
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun<T: BaseMiniItemJsonApiModel> fromJsonApi(inputJsonApiList: List<T>): List<MiniSpeaker> {
            val list = mutableListOf<MiniSpeaker>()
            if (ListUtils.n(inputJsonApiList)) {
                for (jsonApi in inputJsonApiList) {
                    // An item that maps to null, for example one whose id fails the check, is left
                    // out of the returned list.
                    fromJsonApi(jsonApi)?.let {
                        list.add(it)
                    }
                }
            }
            return list
        }
    }
}
