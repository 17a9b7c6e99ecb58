/*
 * Wraps one Verify record as the data payload over BaseData's fields. Verify holds the result of
 * an exam check as boolean flags, a server time as a long and a start time as a string, each
 * behind a plain getter and setter.
 */
package com.rentevik.xaonline.bean;

public class VerifyBean extends BaseData {

    private Verify data;

    public Verify getData() {
        return data;
    }

    public void setData(Verify data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Verify needs an enclosing VerifyBean instance to be created.
     */
    public class Verify {

        private boolean ok;
        private boolean interrupt;
        /**
         * Stored as a long, but it can be set through either the int or the long overload of
         * setServerTime.
         */
        private long serverTime;
        private boolean examIsStart;
        private boolean examIsExpired;
        private boolean examIsClose;
        private boolean qualify;
        /**
         * Kept as text, unlike serverTime; nothing here parses it or compares it with the server
         * time.
         */
        private String startTime;
        private boolean hasPassTestTwice;

        public boolean isOk() {
            return ok;
        }

        public void setOk(boolean ok) {
            this.ok = ok;
        }

        public boolean isInterrupt() {
            return interrupt;
        }

        public void setInterrupt(boolean interrupt) {
            this.interrupt = interrupt;
        }

        public long getServerTime() {
            return serverTime;
        }

        /**
         * The int argument is widened to long on assignment. Java picks this overload for an int
         * argument and the long one at the end of the class for a long, so 1700 and 1700L both
         * read back as 1700L.
         */
        public void setServerTime(int serverTime) {
            this.serverTime = serverTime;
        }

        public boolean isExamIsStart() {
            return examIsStart;
        }

        public void setExamIsStart(boolean examIsStart) {
            this.examIsStart = examIsStart;
        }

        public boolean isExamIsExpired() {
            return examIsExpired;
        }

        public void setExamIsExpired(boolean examIsExpired) {
            this.examIsExpired = examIsExpired;
        }

        public boolean isExamIsClose() {
            return examIsClose;
        }

        public void setExamIsClose(boolean examIsClose) {
            this.examIsClose = examIsClose;
        }

        public boolean isQualify() {
            return qualify;
        }

        public void setQualify(boolean qualify) {
            this.qualify = qualify;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public boolean isHasPassTestTwice() {
            return hasPassTestTwice;
        }

        public void setHasPassTestTwice(boolean hasPassTestTwice) {
            this.hasPassTestTwice = hasPassTestTwice;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }
    }
}
