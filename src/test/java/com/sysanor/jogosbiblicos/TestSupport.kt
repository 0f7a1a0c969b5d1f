package com.sysanor.jogosbiblicos

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.sysanor.jogosbiblicos.dao.DAOAnswer
import com.sysanor.jogosbiblicos.dao.DAOWord
import com.sysanor.jogosbiblicos.model.Answer
import com.sysanor.jogosbiblicos.model.Word
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import ws.QuestionServer
import java.nio.file.Path
import java.time.Duration

/** Base of the tests: AsyncTasks run at once, the web service points at a closed port unless a test starts the stand-in. */
abstract class AppTest {
    val context: Context get() = RuntimeEnvironment.getApplication()
    var server: QuestionServer? = null

    @Before
    fun runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        System.setProperty("ws.url", "http://127.0.0.1:9/")
    }

    @After
    fun stopServer() {
        ShadowPausedAsyncTask.reset()
        server?.stop()
    }

    fun startServer(bank: Path = Path.of("stubs/ws/perguntas.json")): QuestionServer = QuestionServer(0, bank).start().also {
        server = it
        System.setProperty("ws.url", "http://127.0.0.1:${it.port()}/")
    }

    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** The content of the popup window shown last, after its 100 ms delay. */
    fun popup(): View = idle(100).let { shadowOf(context as Application).latestPopupWindow.contentView }

    /** Replaces the shipped bank through the app's DAOs: each text with its options, the first one right. */
    fun seed(vararg questions: Pair<String, List<String>>) {
        DAOAnswer(context).delAllAnswer()
        DAOWord(context).delAllWord()
        val words = ArrayList<Word>()
        val answers = ArrayList<Answer>()
        questions.forEachIndexed { i, (text, options) ->
            val word = Word(i + 1, text, "Dica $i", "Ref $i", "Cat", context)
            words.add(word)
            options.forEachIndexed { n, option -> answers.add(Answer(word, i + 1, n + 1, option, if (n == 0) 1 else 0)) }
        }
        DAOWord(context).insWord(words)
        DAOAnswer(context).insAnswer(answers)
    }

    fun seedQuiz(count: Int) = seed(*Array(count) { "Pergunta $it" to listOf("Certa $it", "Errada A$it", "Errada B$it", "Errada C$it") })
}
