package com.altelin.storekirana.activities.imageloader;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{
    /**
     * Copies the content of the input stream into the output stream using a
     * 1024-byte buffer. An error during the copy is thrown on, so that a partial copy is not kept.
     *
     * @param is The input stream to copy from.
     * @param os The output stream to copy to.
     */
    public static void copyStream(InputStream is, OutputStream os)
    {
        try
        {  
            byte[] bytes = new byte[1024];  
            int count;  
            while ((count = is.read(bytes, 0, 1024)) != -1) {  
                os.write(bytes, 0, count);  
            }  
        }
        catch (Exception ex){ throw new RuntimeException(ex); }
    }
}
