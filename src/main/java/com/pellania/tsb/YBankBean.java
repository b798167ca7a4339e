/*
 * Result bean carrying YBankEntity items, with two nested holders: one of a1 to a5 string arrays,
 * one of a1 to a4 strings.
 */
package com.pellania.tsb;

public class YBankBean extends YResultBean<YBankEntity> {
    public class Out {
        public String[] a1;
        public String[] a2;
        public String[] a3;
        public String[] a4;
        public String[] a5;
    }

    public class Out2 {
        public String a1;
        public String a2;
        public String a3;
        public String a4;
    }
}
