/*
 * Result type for YUser.up whose data holds YMemeberEntity values. Unless something sets them, an
 * entity starts with level 1 and an empty fee1, and its other String fields are null.
 */
package com.pellania.tsb;

public class YMemeber extends YResultBean<YMemeber.YMemeberEntity> {


    /**
     * Inner rather than static, so each entity is created with an enclosing YMemeber instance.
     */
    public class YMemeberEntity {
        public String uniqid;
        public String username;
        public String nickname;
        public String avatar;
        public String valid;
        public String fee;
        public String income;
        public String nsub;
        public String pos;
        public String inputtime;

        public String  num;
        public String  num1;
        public int  yx;
        public int  level = 1;

        public String levelstr;
        public String  fangshi;
        public String  integral;
        public String  money;

        public int flag;
        public String  fee1 = "" ;
        public String start;
    }
}
