// Stand-in for the maker's sign-in SDK: a login answer, its state and the user it names.
package com.gentop.solrolin.ltgamesdkcore.model;

public class LoginResult {
    public int state;
    private final Entry resultModel;

    public LoginResult(int state, ResultModel data) {
        this.state = state;
        this.resultModel = new Entry(data);
    }

    public Entry getResultModel() {
        return resultModel;
    }

    public static class Entry {
        private final ResultModel data;

        Entry(ResultModel data) {
            this.data = data;
        }

        public ResultModel getData() {
            return data;
        }
    }
}
