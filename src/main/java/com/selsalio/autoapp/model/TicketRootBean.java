/*
 * Holds three string values, result, ticket and randstr, with plain accessors; unlike the other
 * beans it does not implement Serializable.
 */
package com.selsalio.autoapp.model;

public class TicketRootBean {

        private String result;
        private String ticket;
        private String randstr;
        public void setResult(String result) {
            this.result = result;
        }
        public String getResult() {
            return result;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }
        public String getTicket() {
            return ticket;
        }

        public void setRandstr(String randstr) {
            this.randstr = randstr;
        }
        public String getRandstr() {
            return randstr;
        }

    }
