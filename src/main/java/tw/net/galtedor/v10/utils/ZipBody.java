/*
 * Streams a set of files as one ZIP archive inside an HTTP multipart body, building the archive
 * while the body is written. writeTo wraps the target in DelegatingOutputStream, opens one entry
 * per file in array order and copies each file's bytes through writeFile. The compressed size is
 * only known after writing, so the body reports an unknown length.
 */
package tw.net.galtedor.v10.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.entity.mime.content.AbstractContentBody;

import tw.net.galtedor.core.utils.L;

public class ZipBody extends AbstractContentBody {
    public final File[] files;
    public final String filename;

    public ZipBody(final File[] files, final String mimeType, final String name) {
        super(mimeType);
        // Only the array itself is checked; its elements are used as given when writeTo runs, and
        // the array is kept by reference.
        if (files == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.files = files;
        this.filename = name;
    }

    public ZipBody(final File[] files, final String name) {
        this(files, "application/octet-stream", name);
    }

    /**
     * Copies one file, in 4096-byte chunks, into the entry the caller has already opened, writing
     * only the n bytes each read returned. A read failure is logged and swallowed, so that entry
     * ends short and the archive goes on with the next file.
     */
    public final void writeFile(ZipOutputStream zip, File f) {
        try (InputStream in = new FileInputStream(f)) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                zip.write(b, 0, n);
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    @Override
    public void writeTo(final OutputStream out) {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        // Closing the zip stream at the end of the try writes the archive's central directory, and
        // the delegate keeps that close from reaching out. Any failure is logged and rethrown
        // unchecked, since this writeTo declares no IOException.
        try (ZipOutputStream zip = new ZipOutputStream(new DelegatingOutputStream(out))) {
            for (File f : files) {
                // Entries use only the base name, so two files with the same name clash.
                // ZipOutputStream then throws, the error is logged and the write fails.
                ZipEntry zipEntry = new ZipEntry(f.getName());
                zip.putNextEntry(zipEntry);
                writeFile(zip, f);
                zip.closeEntry();
            }
        } catch (Exception e) {
            L.e(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public String getCharset() {
        return null;
    }

    @Override
    public long getContentLength() {
        // -1 marks the length as unknown, because the compressed size exists only after writeTo
        // has run.
        return -1;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    // Forwards writes and flushes but not close(), so closing the zip stream leaves the target open.
    public static class DelegatingOutputStream extends OutputStream {
        public OutputStream out;

        public DelegatingOutputStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            this.out.write(b, off, len);
        }

        @Override
        public void write(byte[] b) throws IOException {
            this.out.write(b);
        }

        @Override
        public void write(int b) throws IOException {
            this.out.write(b);
        }

        @Override
        public void flush() throws IOException {
            this.out.flush();
        }
    }
}
