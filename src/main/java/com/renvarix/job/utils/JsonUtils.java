/*
 * Prepares JSON text for logs. decodeUnicode swaps each escape through a regex with
 * append-replace. formatJson re-indents by scanning one character at a time and tracking whether
 * it is inside a string literal.
 */
package com.renvarix.job.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志用: 还原 \\uXXXX 转义, 缩进 JSON
 */
public class JsonUtils {
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String decodeUnicode(String text) {
        Matcher matcher = UNICODE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static String formatJson(String json) {
        StringBuilder sb = new StringBuilder();
        int indent = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                sb.append(c);
                // A backslash also copies the next character, so an escaped quote inside a string
                // does not end the string.
                if (c == '\\' && i + 1 < json.length()) {
                    sb.append(json.charAt(++i));
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            switch (c) {
                case '"':
                    inString = true;
                    sb.append(c);
                    break;
                case '{':
                case '[':
                    sb.append(c);
                    // Openers raise the indent before the new line, and closers lower it first. So
                    // {"a":[1,2]} puts "a" at four spaces, 1 and 2 at eight, ] at four and } at
                    // column zero. An empty {} becomes a brace, a line of four spaces, then a
                    // brace.
                    newLine(sb, ++indent);
                    break;
                case '}':
                case ']':
                    // Unbalanced closers push the indent below zero, where newLine adds no spaces.
                    newLine(sb, --indent);
                    sb.append(c);
                    break;
                case ',':
                    sb.append(c);
                    newLine(sb, indent);
                    break;
                case ':':
                    sb.append(": ");
                    break;
                default:
                    // Whitespace outside strings is dropped, so the output layout comes only from
                    // this method.
                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private static void newLine(StringBuilder sb, int indent) {
        sb.append('\n');
        for (int i = 0; i < indent; i++) {
            sb.append("    ");
        }
    }
}
