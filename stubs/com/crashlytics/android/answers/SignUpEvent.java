// Stand-in for Crashlytics Answers (a retired analytics service; not available here): a SignUp event whose values are only logged.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent {
}
