/*
 * Builds the URLs of the consent and gamification web pages by reading a base URL from string
 * resources and adding app, event and locale details as query parameters. Each method fills its
 * own map and passes it, with the base URL, to OpenUriProvider.addQueriesToUrl, then returns that
 * result as it is.
 */
package com.zalviren.carbon.provider.helper

import com.zalviren.carbon.R
import com.drarerex.frame.provider.helper.AppInfoHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider

object WebAppHelper {

    private val tag = WebAppHelper::class.java.simpleName

    @JvmStatic
    fun getConsentPageUrl(eventId: Long): String {
        Logger.debug(tag, "getConsentPageUrl() called")

        val baseUrl = ResourceHelper.getStringById(R.string.consent_page_url)
        // mutableMapOf gives a LinkedHashMap, so the parameters stay in the order they are put.
        val query = mutableMapOf<String, String>()
        query.put("app_id", CarbonAppInfoHelper.getAppId().toString())
        query.put("app_version", AppInfoHelper.getVersionName())
        query.put("event_id", eventId.toString())
        query.put("locale", AppInfoHelper.getLanguage())
        query.put("platform", "android")

        return OpenUriProvider.addQueriesToUrl(baseUrl, query)
    }

    @JvmStatic
    fun getGamificationPageUrl(eventId: Long, eventName: String, componentId: Long): String {
        Logger.debug(tag, "getGamificationPageUrl() called")

        val baseUrl = ResourceHelper.getStringById(R.string.gamification_page_url)
        // The color value keeps the resource string from its fourth character on, behind a new
        // "#": "#FF3366CC" becomes "#3366CC". A color string shorter than three characters would
        // throw.
        val query = mutableMapOf<String, String>()
        // Drop the "#AA" alpha prefix of the color string
        query.put("color", ResourceHelper.getColorByIdAsString(R.color.primary).substring(3).let { "#$it" })
        query.put("app_id", CarbonAppInfoHelper.getAppId().toString())
        query.put("app_name", ResourceHelper.getStringById(R.string.app_name))
        query.put("app_version", AppInfoHelper.getVersionName())
        query.put("event_id", eventId.toString())
        query.put("event_name", eventName.toString())
        query.put("component_id", componentId.toString())
        query.put("locale", AppInfoHelper.getLanguage())
        query.put("platform", "android")

        return OpenUriProvider.addQueriesToUrl(baseUrl, query)
    }

}
