/*
 * Wraps each match of a TextCodec pattern in plain text with TextCodec strings, then renders the
 * result as HTML through commonmark. linkify copies unmatched text unchanged. It leaves a match as
 * it is when the match lies strictly inside a match of a second TextCodec pattern. renderHtml
 * passes linkify's output to the commonmark parser and renderer, using an attribute provider that
 * adds nothing.
 */
package app.util3;

import android.text.SpannableStringBuilder;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.TextCodec;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.AttributeProvider;
import org.commonmark.renderer.html.AttributeProviderContext;
import org.commonmark.renderer.html.AttributeProviderFactory;
import org.commonmark.renderer.html.HtmlRenderer;

public class LinkRenderer {

    /**
     * 把匹配到的片段包装起来，已位于另一匹配区间内部的保持原样
     */
    public static String linkify(String input) {
        Pattern urlPattern = Pattern.compile(TextCodec.decryptText(""));
        if (input == null) {
            return input;
        }
        
        SpannableStringBuilder text = new SpannableStringBuilder(input);
        StringBuilder sb = new StringBuilder();
        int lastEnd = 0;
        Matcher urlMatcher = urlPattern.matcher(text);
        
        while (urlMatcher.find()) {
            String url = urlMatcher.group();
            int start = urlMatcher.start();
            int end = urlMatcher.end();
            
            // lastEnd marks how far the input has been copied, so the gap before each match is
            // appended exactly once.
            if (start > lastEnd) {
                sb.append(text.subSequence(lastEnd, start));
            }
            
            boolean isInLink = false;
            // For each match, the whole text is scanned again with the second pattern to check
            // whether the match sits inside one of its ranges.
            Matcher linkPattern = Pattern.compile(TextCodec.decryptText(""))
                    .matcher(text);
            
            while (linkPattern.find()) {
                int linkStart = linkPattern.start();
                int linkEnd = linkPattern.end();
                
                // Both bounds are strict, so a match that starts or ends exactly on the edge of
                // the enclosing range is still wrapped. For an enclosing range 10..40, a match at
                // 12..30 is kept raw, but a match at 10..30 is wrapped.
                if (start > linkStart && end < linkEnd) {
                    sb.append(text.subSequence(start, end));
                    lastEnd = end;
                    isInLink = true;
                    break;
                }
            }
            
            if (!isInLink) {
                // The matched text appears twice, placed between three TextCodec pieces.
                String linkHtml = TextCodec.decryptText("") + url + 
                        TextCodec.decryptText("") + url + 
                        TextCodec.decryptText("");
                sb.append(linkHtml);
                lastEnd = end;
            }
        }
        
        if (lastEnd < text.length()) {
            sb.append(text.subSequence(lastEnd, text.length()));
        }
        
        return sb.toString();
    }
    
    public static String renderHtml(String input) {
        String html = linkify(input);
        
        Node doc = Parser.builder().build().parse(html);
        
        return HtmlRenderer.builder().attributeProviderFactory(new AttributeProviderFactory() {
            @Override
            public AttributeProvider create(AttributeProviderContext context) {
                return new NoOpTagHandler();
            }
        }).build().render(doc);
    }
    
    /**
     * Sets no attributes, so the renderer emits tags with only their default attributes.
     */
    public static class NoOpTagHandler implements AttributeProvider {
        @Override
        public void setAttributes(Node doc, 
                         String tag, 
                         Map<String, String> params) {
        }
    }
}
