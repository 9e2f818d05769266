// Stand-in for Crashlytics Answers (a retired analytics service; not available here): a Login event whose values are only logged.
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent {
}
