/*
 * Opens a PDF link in one of two ways, chosen by whether any activity can view a PDF. If one can,
 * the file is copied from the link into the external cache on a background thread under a progress
 * dialog, then handed to that viewer from the main thread. If none can, a dialog asks the user
 * before the link itself is opened with ACTION_VIEW. showPDFUrl is the only public method, and it
 * makes that choice.
 */
package com.obdetra.inthemoment.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obdetra.inthemoment.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Opens a PDF link: in an installed PDF viewer after fetching the file, or online when the user
 * agrees because no viewer is installed.
 */
public class PDFTools {
    private static final String TAG = LogUtils.makeLogTag(PDFTools.class);
    private static final String PDF_MIME_TYPE = "application/pdf";

    public static void showPDFUrl(final Context context, final String pdfUrl) {
        if (isPDFSupported(context)) {
            downloadAndOpenPDF(context, pdfUrl);
        } else {
            askToOpenPDFThroughBrowser(context, pdfUrl);
        }
    }

    private static boolean isPDFSupported(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A local file URI with the PDF MIME type probes for viewers; the file need not exist,
        // since only intent matching is queried.
        intent.setDataAndType(Uri.parse("file:///test.pdf"), PDF_MIME_TYPE);
        // MATCH_DEFAULT_ONLY keeps to activities that accept implicit intents, which is how the
        // viewer is started later.
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Fetches the PDF to a local file while a progress dialog shows, then opens it in the viewer.
     */
    private static void downloadAndOpenPDF(final Context context, final String pdfUrl) {
        // The local name is the link's last path segment, so a link ending in /docs/guide.pdf
        // lands as guide.pdf in the external cache, and a later fetch of the same name overwrites
        // it.
        final File pdfFile = new File(context.getExternalCacheDir(), Uri.parse(pdfUrl).getLastPathSegment());
        // The true argument makes the dialog indeterminate; it is dismissed in the runnable posted
        // below.
        final ProgressDialog progress = ProgressDialog.show(context,
                context.getString(R.string.pdf_show_local_progress_title),
                context.getString(R.string.pdf_show_local_progress_content), true);
        // A handler on the main looper lets the worker thread get back to the UI thread for the
        // dialog and startActivity.
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean didDownload = false;
                try {
                    InputStream in = new URL(pdfUrl).openStream();
                    OutputStream out = new FileOutputStream(pdfFile);
                    byte[] buffer = new byte[8192];
                    int count;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                    in.close();
                    // Set only after both streams are closed, so an IOException part-way leaves
                    // the viewer unopened.
                    didDownload = true;
                } catch (IOException e) {
                    LogUtils.LOGE(TAG, "Could not fetch the PDF " + pdfUrl, e);
                }

                // Copied into a final local because the anonymous runnable can only capture
                // effectively final values.
                final boolean shouldOpen = didDownload;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed both after a finished copy and after an IOException.
                        progress.dismiss();
                        if (shouldOpen) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(pdfFile), PDF_MIME_TYPE);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }).start();
    }

    private static void askToOpenPDFThroughBrowser(final Context context, final String pdfUrl) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.pdf_show_online_dialog_title)
                .setMessage(R.string.pdf_show_online_dialog_question)
                .setNegativeButton(R.string.pdf_show_online_dialog_button_no, null)
                .setPositiveButton(R.string.pdf_show_online_dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Hands the link itself to whatever app handles it; when there is
                            // none, the exception is logged and nothing else happens.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl)));
                        } catch (ActivityNotFoundException e) {
                            LogUtils.LOGE(TAG, "No app opens the PDF " + pdfUrl, e);
                        }
                    }
                })
                .show();
    }
}
