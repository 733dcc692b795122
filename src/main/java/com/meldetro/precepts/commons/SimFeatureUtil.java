/*
 * Scores how alike two strings are as one minus their Levenshtein edit distance divided by the
 * longer length, so identical strings score 1.0. Both inputs are first cut to their leading
 * MAX_LENGTH characters, which bounds the table to at most 2001 by 2001 ints.
 */
package com.meldetro.precepts.commons;

public class SimFeatureUtil {
    private static int MAX_LENGTH = 2000;  // 参与比较的最大长度

    /**
     * edits[i][j] is the distance between the first i chars of s1 and the first j of s2; the first
     * row and column are pure insert or delete counts, and each other cell takes the diagonal for
     * free on a match, or one plus the cheapest of its three neighbours.
     */
    private static int levenshteinDistance(String s1, String s2) {
        int edits[][]=new int[s1.length()+1][s2.length()+1];
        for(int i=0;i<=s1.length();i++)
            edits[i][0]=i;
        for(int j=1;j<=s2.length();j++)
            edits[0][j]=j;
        for(int i=1;i<=s1.length();i++){
            char c1=s1.charAt(i-1);
            for(int j=1;j<=s2.length();j++){
                char c2=s2.charAt(j-1);
                if(c1==c2){
                    edits[i][j]=edits[i-1][j-1];
                }
                else{
                    edits[i][j]=1 + min(edits[i - 1][j] , edits[i][j - 1] , edits[i - 1][j - 1]);
                }
            }
        }
        return edits[s1.length()][s2.length()];
    }

    public static double sim(String fstContent, String secContent) {
        if (fstContent.length() > MAX_LENGTH) {
            fstContent = fstContent.substring(0, MAX_LENGTH);
        }

        if (secContent.length() > MAX_LENGTH) {
            secContent = secContent.substring(0, MAX_LENGTH);
        }

        double distance = 0.0;
        int    maxLength = 0;

        try {
            // Example: kitten vs sitting gives distance 3 and maxLength 7, so 1 - 3/7 is about
            // 0.571; distance is a double, so this is not integer division.
            distance = levenshteinDistance(fstContent, secContent);
            maxLength = Math.max(fstContent.length(), secContent.length());
            // Two empty strings would divide by zero, so they count as identical.
            if (maxLength == 0) {
                return 1.0;
            }
            return 1.0 - distance / maxLength;
        }catch (Exception e) {
            return 0.1;
        }
    }

    private static int min(int a, int b, int c) {
        int temp = a;
        if (b < temp) {
            temp = b;
        }

        if (c < temp) {
            temp = c;
        }
        return temp;
    }


}
