/*
 * Copies one file to another in 1024-byte blocks, writing the first block unchanged and, for each
 * later pair of full blocks, writing the second before the first. A short or final block is
 * written in read order. It returns true on success and false when the input file is missing or
 * any step throws.
 */
package tw.net.galtedor.v10.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import tw.net.galtedor.core.utils.L;

public class AssembleUtil {

    public static boolean assembleFile(String aPartPath, String outputPath) {
        File partFile = new File(aPartPath);

        if(!partFile.exists()) {
            return false;
        }

        BufferedInputStream bi = null;
        BufferedOutputStream bo = null;

        try {
            bo = new BufferedOutputStream(new FileOutputStream(outputPath));
            bi = new BufferedInputStream(new FileInputStream(aPartPath));
            byte[] b1 = new byte[1024];
            byte[] b2 = new byte[1024];
            // The first block is always copied as read and never swapped.
            int n1 = bi.read(b1);
            bo.write(b1, 0, n1);
            for (; ; ) {
                int tmpn1 = bi.read(b1);
                int tmpn2 = bi.read(b2);
                if (tmpn1 > 0){
                    // With a file of five full blocks plus 100 bytes, block 0 is copied, then
                    // pairs (1,2) and (3,4) come out as 2,1 and 4,3; the last read gives 100 bytes
                    // and -1, so only those 100 are written, and the next read of -1 ends the
                    // loop.
                    if(tmpn1 == 1024 && tmpn2 == 1024){
                        bo.write(b2, 0, tmpn2);
                        bo.write(b1, 0, tmpn1);
                    }else if(tmpn2 > 0){
                        bo.write(b1, 0, tmpn1);
                        bo.write(b2, 0, tmpn2);
                    }else{
                        bo.write(b1, 0, tmpn1);
                    }
                } else {
                    break;
                }
            }
            bo.flush();
            return true;
        } catch (Exception e) {
            L.e(e);
            return false;
        } finally {
            try {
                if (bi != null) bi.close();
                if (bo != null) bo.close();
            } catch (Exception e) {
                L.d(e.toString());
            }
        }
    }
}
