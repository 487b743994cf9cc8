package com.welnenia.info;

/**
 * Holds one chat row; setSentmessage takes the "SentTime" value from the server, not a message.
 */
public class ChatItem {
   private String message;
   private String messagefrom;
   private String sentmessage;

   public String getMessage() {
      return message;
   }
   /**
    * The parameter is named appname, but it sets the message text.
    */
   public void setMessage(String appname) {
      message = appname;
   }

   public String getMessagefrom() {
      return messagefrom;
   }
   public void setMessagefrom(String messagefrom) {
      this.messagefrom = messagefrom;
   }

   public String getSentmessage() {
      return sentmessage;
   }
   public void setSentmessage(String sentmessage) {
      this.sentmessage = sentmessage;
   }
}
