/*
 * Compares two text files and prints what changed between them, ignoring spaces while matching and
 * putting them back in the output. Both files are read with each line trimmed and joined, every
 * remaining space position is recorded, and the space-free texts go through diff_main. While
 * walking the diff, separate old and new offsets track where each segment sits in the spaced
 * texts, so appendString2 can reinsert the spaces; deleted and inserted text is gathered and
 * printed, and equal text only moves the offsets on.
 */
package com.welviria.patch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Test {
    public static void main(String[] args) throws Exception {
        diff_match_patch diffMatchPatch = new diff_match_patch();
        //原内容
        try {
            String oldStr = readFileContent("C:\\Users\\admin\\Desktop\\index.android.bundle");
            //新内容
            String newStr = readFileContent("D:\\maven\\tools\\index.android.bundle");
            //处理空格
            List<Integer> oldSpace = rememberSpacing(oldStr);
            List<Integer> newSpace = rememberSpacing(newStr);

            //处理字符串
            LinkedList<diff_match_patch.Diff> diff = diffMatchPatch.diff_main(oldStr.replace(" ",""), newStr.replace(" ",""),true);
            StringBuffer str = new StringBuffer();
            StringBuffer aStr = new StringBuffer();
            // os and ns are offsets into the old and new spaced texts; each appendString2 call
            // returns the offset just past the segment it handled.
            int os = 0, ns = 0;
            for (diff_match_patch.Diff d : diff) {
                // Only DELETE and INSERT segments go to str; an EQUAL segment stands in both files,
                // so both offsets move past it (its text goes to aStr, which is not printed).
                if(!d.operation.toString().equalsIgnoreCase("DELETE") && !d.operation.toString().equalsIgnoreCase("INSERT")){
                    os = appendString2("EQUAL", d, aStr, str, oldSpace, os);
                    ns = appendString2("EQUAL", d, aStr, str, newSpace, ns);
                }else {
                    // Each appendString2 call acts only when its operation name matches the
                    // segment, so a DELETE moves os alone and an INSERT moves ns alone.
                    os = appendString2("DELETE", d, str, aStr, oldSpace, os);
                    ns = appendString2("INSERT", d, str, aStr, newSpace, ns);
                }

            }

            System.out.println(str.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A matching lone space goes to both buffers; any other matching text goes to str only, after
     * a space and followed by a closing em tag.
     */
    public static void appendString(String operation, diff_match_patch.Diff d, StringBuffer str, StringBuffer aStr) {
        if (operation.equals(d.operation.toString())) {
            if (" ".equals(d.text)) {
                str.append(" ");
                aStr.append(" ");
            } else {
                str.append(" ");
                str.append(d.text);
                str.append("</em>");
            }
        }
    }

    /**
     * 记住空格位置
     */
    public static List<Integer> rememberSpacing(String str) {
        // Indices come out in ascending order, which appendString2 relies on when it inserts
        // spaces from left to right.
        List<Integer> result = new ArrayList<Integer>();

        for (int i = 0; i < str.length(); i++) {
            if (' ' == str.charAt(i)) {
                result.add(i);
            }
        }

        return result;
    }

    /**
     * 还原空格
     */
    public static Integer appendString2(String operation, diff_match_patch.Diff d, StringBuffer str, StringBuffer aStr, List<Integer> spaceIndex, Integer start) {
        if (operation.equals(d.operation.toString())) {
            StringBuffer stringBuffer = new StringBuffer(d.text);
            for (Integer index : spaceIndex) {
                // The span grows with each insert, so later spaces inside the segment are still
                // caught: text abc at start 0 with spaces at 1 and 3 becomes a b c, and the offset
                // moves to 5.
                if (index>=start && index<(start+stringBuffer.length())){
                    stringBuffer.insert(index-start,' ');
                }
            }
            // The text with its spaces back goes to str; the new offset includes them.
            str.append(stringBuffer);
            start += stringBuffer.length();
        }
        return start;
    }

    public static String readFileContent(String filePath) throws IOException {
        File file = new File(filePath);

        BufferedReader bf = new BufferedReader(new FileReader(file));
        String content = "";
        StringBuilder newStr = new StringBuilder();
        while (content != null) {
            content = bf.readLine();
            if (content == null) {
                break;
            }
            // Lines are trimmed and joined with no separator, so line breaks and whitespace at
            // line ends never reach rememberSpacing.
            newStr.append(content.trim());
        }
        bf.close();
        return newStr.toString();
    }
}
