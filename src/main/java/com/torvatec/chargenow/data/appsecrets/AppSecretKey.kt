/*
 * Names each secret the app uses: identity client IDs and secrets, subscription keys, and outside
 * service API keys.
 */
package com.torvatec.chargenow.data.appsecrets

enum class AppSecretKey {
    OPEN_ID_CONNECT_CLIENT_ID,
    OPEN_ID_CONNECT_SECRET,
    CLIENT_CREDENTIALS_GRANT_CLIENT_ID,
    CLIENT_CREDENTIALS_GRANT_CLIENT_SECRET,
    SUBSCRIPTION_KEY_PRIVATE,
    SUBSCRIPTION_KEY_PUBLIC,
    MS_APP_CENTER_SECRET,
    MAPBOX_API_KEY,
    MIXPANEL_API_KEY,
    ABRP_API_KEY
}
