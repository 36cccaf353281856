/*
 * Reads a UTF-8 text file into one string with its line endings made uniform.
 */
package com.welviria.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class PatchUtils {

    /**
     * 读取文件内容：每一行后面都加 "\n"，所以结果总以 "\n" 结尾（打补丁后再去掉）
     */
    public static String readFile(String path) {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops \n, \r\n or \r, so the file "a\r\nb" gives "a\nb\n".
                content.append(line).append("\n");
            }
        } catch (IOException e) {
            // On a read error the lines read so far are returned; a missing file gives an empty
            // string.
            e.printStackTrace();
        }
        return content.toString();
    }
}
