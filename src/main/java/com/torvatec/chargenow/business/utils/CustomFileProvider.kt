package com.torvatec.chargenow.business.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * It's not allowed to share file uris directly. Therefore we need to wrap the file as content uri
 * using this provider.
 */
class CustomFileProvider : FileProvider() {
    companion object {
        /**
         * Delegates to FileProvider, which throws IllegalArgumentException when the file lies
         * outside its configured paths.
         */
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            return FileProvider.getUriForFile(context, authority, file)
        }
    }
}
