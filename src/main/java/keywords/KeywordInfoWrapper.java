package keywords;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply data of the search index command (search/index): the recommended keywords. */
public class KeywordInfoWrapper implements Serializable {

    public static class Result implements Serializable {
        public ArrayList<KeywordInfo> keywordInfoList;

        public ArrayList<KeywordInfo> getKeywordInfoList() {
            return keywordInfoList;
        }

        public void setKeywordInfoList(ArrayList<KeywordInfo> keywordInfoList) {
            this.keywordInfoList = keywordInfoList;
        }
    }
}
