/*
 * Downloads a URL to a local file path using the Retrofit instance from BaseApiClient.
 * downloadToFile requests the body through FileDownloadApi and copies its byte stream to disk with
 * writeStreamToFile on an IO thread. It then reports the outcome as a Boolean on the main thread.
 * The holder class creates the single instance lazily.
 */
package com.draleren.expressnews.dataengine.common;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import androidx.annotation.NonNull;

import app.net.BaseApiClient;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class FileDownloader extends BaseApiClient {

    /**
     * The holder class is loaded only on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class InstanceHolder {
        public static final FileDownloader instance = new FileDownloader();
    }

    public static FileDownloader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Reorders the arguments for writeStreamToFile so the method can serve as the map step in
     * downloadToFile.
     */
    private Boolean saveFile(String filePath, InputStream stream) throws Throwable {
        return writeStreamToFile(stream, filePath);
    }

    /**
     * 将输入流的数据写到文件
     * @param inputStream 输入流
     * @param filePath 输出文件路径
     * @return 是否操作成功
     */
    private boolean writeStreamToFile(InputStream inputStream, String filePath) {

        File file = new File(filePath);
        // An existing file at the path is deleted before writing, so the download replaces it.
        if (file.exists()) {
            file.delete();
        }

        // A path with no parent directory, or a parent that cannot be created, returns false and
        // still closes the input stream.
        if (file.getParentFile() == null) {
            closeQuietly(inputStream);
            return false;
        }
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                closeQuietly(inputStream);
                return false;
            }
        }

        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            inputStream.close();
            output.close();
            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // The finally block closes both streams on every path; closeQuietly accepts null, and
            // closing an already closed stream has no effect.
            closeQuietly(inputStream);
            closeQuietly(output);
        }

        return false;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 将指定 url 指向的文件下载到本地
     *
     * @param url    资源链接
     * @param output 本地文件路径
     * @return 下载操作
     */
    public Disposable downloadToFile(@NonNull String url, String output, Consumer<Boolean> callback) {
        // callback receives the true or false from writeStreamToFile. Errors anywhere in the chain
        // are printed and reported to callback as false.
        return getRetrofit().create(FileDownloadApi.class).fetchFile(url)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(ResponseBody::byteStream) // 取出响应体的输入流
                .map(stream -> saveFile(output, stream)) // 将结果保存到指定文件
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, e -> {
                    // The error path also delivers false on the main thread, because observeOn
                    // comes before subscribe.
                    e.printStackTrace();
                    callback.accept(false);
                });
    }

    /**
     * Private so that instances come only from InstanceHolder.
     */
    private FileDownloader() {
    }
}
