/*
 * Converts Chinese text to pinyin with pinyin4j: toUpperPinyin keeps one uppercase initial per
 * character, toLowerPinyin spells each character out in lowercase without tones, and both pass
 * other characters through.
 */
package com.melnorel.classes.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    static HanyuPinyinOutputFormat sFormat = new HanyuPinyinOutputFormat();

    /**
     * Null gives an empty string.
     */
    public static String toUpperPinyin(String name){
        if (name == null){
            return "";
        }

        String upperName = "";
        try {
            char[] faces = name.toCharArray();

            sFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            sFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

            for (int i = 0; i < faces.length; i++) {
                // Characters above 128 are looked up with the shared static format and replaced by
                // the first reading's initial, so "中国ab" becomes "ZGab"; one with no reading is
                // kept as is, a format error drops it, and any other exception returns an empty
                // string.
                if (faces[i] > 128){
                    try {
                        String[] py = PinyinHelper.toHanyuPinyinStringArray(faces[i], sFormat);
                        upperName += (py != null) ? py[0].charAt(0) : faces[i];
                    }catch (BadHanyuPinyinOutputFormatCombination ex){
                        //操作错误
                    }

                }else{
                    upperName += faces[i];
                }
            }
        }catch(Exception ex){
            upperName = "";
        }

        return upperName;
    }

    /**
     * 获得汉字对应的小写拼音
     */
    public static String toLowerPinyin(String chinese) {
        String pinyinStr = "";
        // 创建一个汉语拼音输出格式化的对象
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // 指定经拼音格式输出为小写
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 设置经拼音格式输出无声调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // 设置ü的显示方式，该处用v表示
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Input must be non-null, and surrounding whitespace is trimmed.
        char[] faces = chinese.trim().toCharArray();

        try {
            for (int i = 0; i < faces.length; i++) {
                // Only U+4E00 to U+9FA5 is converted, using the first reading, so "中国" gives
                // "zhongguo"; a format error ends the loop and the text built so far is returned.
                if (Character.toString(faces[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] s = PinyinHelper.toHanyuPinyinStringArray(faces[i], format);
                    pinyinStr += (s != null) ? s[0] : Character.toString(faces[i]);
                } else {
                    pinyinStr += Character.toString(faces[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return pinyinStr;
    }
}
