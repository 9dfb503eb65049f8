/*
 * Ties an OkDownload task, found by its url, to an AnimDownloadProgressButton. startDownload
 * starts a new task that writes into the app's files directory and shows its progress on the
 * button. Once that task has finished, startDownload installs the file instead. checkState only
 * repaints a button from a task that already exists.
 */
package com.tellerel.core.old.download

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.lzy.okserver.DownloadTask
import com.lzy.okserver.OkDownload
import com.tellerel.core.uis.AnimDownloadProgressButton
import java.io.File

class AnimButtonState {
    fun checkState(url: String, button: AnimDownloadProgressButton) {
        OkDownload.getInstance().getTask(url)?.let { show(it, button) }
    }

    /** Downloads [url] as [name].apk with its progress on [button]; once it has finished, installs it. */
    fun startDownload(context: Context, url: String, name: String, icon: String, button: AnimDownloadProgressButton) {
        val task = OkDownload.getInstance().getTask(url)
        when {
            // A task still loading matches neither case, so a second tap during a download does
            // nothing.
            task == null -> OkDownload.request(url, File(context.filesDir, "$name.apk")).start { show(this, button) }
            task.status == DownloadTask.FINISH -> install(context, task.file)
        }
    }

    private fun show(task: DownloadTask, button: AnimDownloadProgressButton) {
        button.progress = task.progress
        // For example, progress 42.7 shows "42%", since toInt drops the fraction.
        button.setCurrentText(if (task.status == DownloadTask.FINISH) "安装" else "${task.progress.toInt()}%")
    }

    private fun install(context: Context, file: File) {
        // The authority is the package name plus .fileprovider, and it must match a FileProvider
        // the app declares.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        context.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }
}
