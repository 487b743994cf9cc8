/*
 * A plain mutable holder that ChatActivity fills from the Message, MsgFrom and SentTime JSON
 * fields and that its adapter reads to draw each row. No field is checked or given a default, so a
 * field that was never set stays null.
 */
package com.welnenia.info;

/**
 * Holds one chat row: the message, who sent it and when.
 */
public class ChatItem {
   private String message;
   private String messagefrom;
   private String senttime;

   public String getMessage() {
      return message;
   }
   public void setMessage(String message) {
      this.message = message;
   }

   public String getMessagefrom() {
      return messagefrom;
   }
   public void setMessagefrom(String messagefrom) {
      this.messagefrom = messagefrom;
   }

   public String getSenttime() {
      return senttime;
   }
   public void setSenttime(String senttime) {
      this.senttime = senttime;
   }
}
