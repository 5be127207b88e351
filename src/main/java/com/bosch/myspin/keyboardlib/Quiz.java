/*
 * Holds a titled list of FAQ questions and converts it to and from a Bundle, which stores "title",
 * "numberOfQuestions" and each question's bundle under its index as a string key.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Quiz {
   private String title;
   private List<FaqQuestion> questions;

   public Quiz(String title, List<FaqQuestion> questions) {
      this.title = title;
      this.questions = questions;
   }

   /**
    * A missing count, read as Integer.MAX_VALUE, gives an empty list, and missing question bundles
    * are skipped; for example, a count of 3 with key "1" absent gives two questions, and a missing
    * title becomes "".
    */
   public Quiz(Bundle source) {
      this.title = source.getString("title", "");
      this.questions = new ArrayList<>();
      int numberOfQuestions = source.getInt("numberOfQuestions", Integer.MAX_VALUE);
      if(numberOfQuestions != Integer.MAX_VALUE) {
         for(int i = 0; i < numberOfQuestions; ++i) {
            Bundle questionBundle = source.getBundle(Integer.toString(i));
            if(null != questionBundle) {
               questions.add(new FaqQuestion(questionBundle));
            }
         }
      }

   }

   public Bundle toBundle() {
      Bundle quiz = new Bundle();
      quiz.putString("title", title);
      quiz.putInt("numberOfQuestions", questions.size());

      for(int i = 0; i < questions.size(); ++i) {
         FaqQuestion question = questions.get(i);
         quiz.putBundle(Integer.toString(i), question.toBundle());
      }

      return quiz;
   }

   public List<FaqQuestion> getQuestions() {
      // Returns the list itself, so a caller that changes it changes this quiz.
      return this.questions;
   }

   public String getTitle() {
      return this.title;
   }

   @Override
   public String toString() {
      return this.title;
   }
}
