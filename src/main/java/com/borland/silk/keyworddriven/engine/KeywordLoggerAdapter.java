/*
 * Does nothing for each logging callback and passes the test result through unchanged. It can
 * serve as a silent logger or as a base class whose subclasses override only the callbacks they
 * need.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.model.InvokeKeyword;

public class KeywordLoggerAdapter implements IKeywordLogger {

   public KeywordLoggerAdapter() {
   }

   @Override
   public void reportTestRunEnd() {
   }

   @Override
   public void reportTestRunStart() {
   }

   @Override
   public void reportTestStart(InvokeKeyword invoke) {
   }

   @Override
   public void reportTestEnd(InvokeKeyword invoke) {
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public void reportKeywordFailed(Throwable ex) {
   }

   @Override
   public void reportKeywordFailed(String message, Throwable ex) {
   }

   @Override
   public void reportKeywordStart(InvokeKeyword invoke, ActualParameters parameters) {
   }

   @Override
   public void reportKeywordEnd(InvokeKeyword invoke, ActualParameters parameters) {
   }

   @Override
   public void logMessage(String message) {
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public TestResult updateTestResultIfRequired(TestResult originalTestResult) {
      // Returns the given result as it is, so this adapter never changes the outcome of a test.
      return originalTestResult;
   }

}
