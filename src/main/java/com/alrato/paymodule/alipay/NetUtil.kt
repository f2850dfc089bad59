/*
 * Sends form-encoded POST requests through one shared OkHttp client and returns the body as text,
 * keeping the latest call so it can be cancelled.
 */
package com.alrato.paymodule.alipay

import java.io.IOException
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class NetUtil {
    companion object {
        private var client: OkHttpClient = OkHttpClient()
        /**
         * Replaced on every post, so cancelCall only reaches the most recent request.
         */
        private var call: Call? = null
        @Throws(IOException::class)
        fun post(url: String, parameters: Map<String, String>): String {
            val builder = FormBody.Builder()

            for ((key, value) in parameters) {
                builder.add(key, value)
            }
            val body = builder.build()
            val request = Request.Builder()
                .url(url)
                .post(body)
                .build()
            call = client.newCall(request)
            // Blocks the calling thread until a response arrives.
            val response: Response? = call?.execute()
            return response?.body()?.string() ?: ""
        }

        fun cancelCall() {
            call?.cancel()
        }
    }
}
