package com.sysanor.jogosbiblicos.ws

import com.sysanor.jogosbiblicos.model.Word

import org.json.JSONArray
import org.json.JSONObject

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Client of the question web service. The base URL comes from the system property ws.url.
 * A refused connection or a status other than 2xx throws.
 */
class WebService {

    private val baseUrl: String = System.getProperty("ws.url", "http://localhost:8080/")

    // Data e hora da última alteração do banco de perguntas (yyyy-MM-dd HH:mm:ss)
    val dateWs: String
        get() = request("dt_atualizacao", null).trim()

    // Todas as perguntas com suas opções, seguidas de {"dt_atualizacao": ...}
    val jsonData: String
        get() = request("perguntas", null)

    fun insNewQuestion(json: String) {
        request("perguntas", json)
    }

    fun createJsonSync(word: Word): String {
        val answers = JSONArray()
        word.arrayAnswer.forEach { answer ->
            answers.put(JSONObject()
                .put("id_pergunta", word.id)
                .put("nro_opcao", answer.nro_option)
                .put("opcao", answer.desc_answer)
                .put("opcao_correta", answer.option_correct))
        }
        return JSONObject()
            .put("id_pergunta", word.id)
            .put("pergunta", word.desc)
            .put("ajuda", word.tip)
            .put("referencia", word.reference)
            .put("categoria", word.category)
            .put("respostas", answers)
            .toString()
    }

    private fun request(path: String, body: String?): String {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10000
            connection.readTimeout = 30000
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            if (status !in 200..299) {
                throw IOException("HTTP $status em $path")
            }
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
