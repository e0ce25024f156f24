/*
 * Orders SortModel entries by their sort letters: equal letters tie, "@" sorts before everything
 * and "#" after everything, and any other letters use String.compareTo. For example, "B", "#", "@"
 * sort to "@", "B", "#".
 */
package com.sylarex.remotebox.sortlistview;

import java.util.Comparator;

/**
 * 比较两个字符串型的拼音，根据ASCII比较（字典序）
 *
 */
public class PinyinComparator implements Comparator<SortModel> {
    /**
     * 根据首字母的ASCII进行比较（字典序）
     * 需要区分"@"、#"与（A、B、C...）序
     */
    public int compare(SortModel o1, SortModel o2) {
        if(o1.getSortLetters().equals(o2.getSortLetters())){
            return 0;
        }
        // The equality test above guarantees the two sides differ, so they can never both be "@"
        // or both be "#".
        if(o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")){
            return -1;
        }
        else if(o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")){
            return 1;
        }
        else{
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
