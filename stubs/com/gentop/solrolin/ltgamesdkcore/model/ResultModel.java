// Stand-in for the maker's sign-in SDK: the signed-in user's id and token.
package com.gentop.solrolin.ltgamesdkcore.model;

public class ResultModel {
    private final String ltUid;
    private final String ltUidToken;

    public ResultModel(String ltUid, String ltUidToken) {
        this.ltUid = ltUid;
        this.ltUidToken = ltUidToken;
    }

    public String getLt_uid() { return ltUid; }
    public String getLt_uid_token() { return ltUidToken; }
}
