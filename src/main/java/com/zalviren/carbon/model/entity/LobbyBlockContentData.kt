/*
 * Copies the four text fields of a LobbyBlockContentDataJsonApi into an embedded Realm object, one
 * at a time or across a list. The list overload calls the single-item overload for each element
 * and keeps only non-null results. Because the class is an embedded Realm object, an instance is
 * stored only inside a parent object and has no primary key of its own.
 */
package com.zalviren.carbon.model.entity

import com.zalviren.carbon.model.entity.jsonapi.LobbyBlockContentDataJsonApi
import com.drarerex.frame.provider.utils.ListUtils
import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * Embedded Realm Object
 */
@RealmClass(embedded = true)
open class LobbyBlockContentData : RealmModel {
    var displayName: String? = null
    var displayDescription: String? = null
    var descriptionText: String? = null
    var imageUrl: String? = null

    companion object {
        @JvmStatic
        fun fromJsonApi(lobbyBlockContentDataJsonApi: LobbyBlockContentDataJsonApi?): LobbyBlockContentData? {
            // A null input skips this block and falls through to return null, so callers must
            // handle a null result.
            lobbyBlockContentDataJsonApi?.let {
                return LobbyBlockContentData().apply {
                    displayName = it.displayName
                    displayDescription = it.displayDescription
                    descriptionText = it.descriptionText
                    imageUrl = it.imageUrl
                }
            }

            return null
        }

        @JvmStatic
        fun fromJsonApi(inputJsonApiList: List<LobbyBlockContentDataJsonApi>): List<LobbyBlockContentData> {
            val list = mutableListOf<LobbyBlockContentData>()

            if (ListUtils.n(inputJsonApiList)) {
                for (jsonApi in inputJsonApiList) {
                    val data = fromJsonApi(jsonApi)
                    if (data != null) {
                        list.add(data)
                    }
                }
            }

            return list
        }
    }
}
