/*
 * Checks whether text contains any city name from the app settings and records which name matched.
 */
package app.util;

import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KeywordMatcher {
    public String matchedKeyword;
    public List<String> keywords = new ArrayList<>();


    /**
     * Map values are appended to keywords on every call and the list is never cleared. If several
     * words match, the last in list order wins. Any exception is swallowed, leaving matchedKeyword
     * null or set to the match found before it.
     */
    public boolean matchKeyword(String content){
        matchedKeyword = null;
        try {
            Map<?, ?> keywordList = AppContext.getInstance().settings.getCityNameMap();
            for (Map.Entry<?, ?> entry : keywordList.entrySet()) {
                entry.getKey();
                String value = (String) entry.getValue();
                keywords.add(value);
            }
            for (String word : keywords) {
                if(word != null && content.contains(word)){
                    matchedKeyword = word;
                }
            }
        } catch (Exception ex){
        }
        return isValid(matchedKeyword);
    }

    public boolean isValid(String matchedKeyword) {
        return matchedKeyword != null;
    }
}
