/*
 * Raw Comparator that casts both arguments to File, so any other type throws ClassCastException;
 * two non-null files compare by String.compareTo on their absolute paths.
 */
package cn.sybedor.android.log;

import java.io.File;
import java.util.Comparator;

import org.apache.http.util.LangUtils;

// Orders files by absolute path, null first.
final class LogFileComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        File firstFile = (File) first;
        File secondFile = (File) second;
        int result;
        // LangUtils.equals is true when both are null or File.equals holds, so two nulls give 0
        // before the null branches.
        if (LangUtils.equals(firstFile, secondFile))
            result = 0;
        else if (firstFile == null)
            result = -1;
        else if (secondFile == null)
            result = 1;
        else
            result = firstFile.getAbsolutePath().compareTo(secondFile.getAbsolutePath());
        return result;
    }
}
