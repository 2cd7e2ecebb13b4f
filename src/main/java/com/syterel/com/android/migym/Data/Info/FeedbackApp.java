/*
 * Holds a single feedback URL string behind a plain getter and setter, with no checks.
 */
package com.syterel.com.android.migym.Data.Info;

public class FeedbackApp
{
 private String feedback_url;

 public String getFeedback_url() {
  return feedback_url;
 }

 public void setFeedback_url(String feedback_url) {
  this.feedback_url = feedback_url;
 }
}
