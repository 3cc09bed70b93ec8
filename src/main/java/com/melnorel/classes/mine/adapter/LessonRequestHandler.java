/*
 * Takes the lesson request produced by an earlier task and hands it, together with its first
 * lesson, to the owning MessageAdapter to open a screen.
 */
package com.melnorel.classes.mine.adapter;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.util.UserSession;

/**
 * Detect lesson request's type to open the correct screen
 */
class LessonRequestHandler implements Continuation<LessonRequestData, Object> {
    final MessageAdapter owner;

    LessonRequestHandler(MessageAdapter owner) {
        this.owner = owner;
    }

    public Object then(Task<LessonRequestData> task) {
        LessonRequestData request = task.getResult();
        // A missing request, or one without lessons, ends here with no navigation, because a first
        // lesson is needed below.
        if(request == null || request.getLessons() == null || request.getLessons().size() == 0) {
            return null;
        }

        LessonsData lesson = request.getLessons().get(0);

        // Only course type 2 viewed by a user of role type 1 goes to class management; every other
        // combination opens course details.
        if(request.getCoursetype() == 2 && UserSession.getCurrentUser().getRoleType() == 1) {
            // class must be displayed
            owner.openClassManagement(request, lesson);
        } else {
            owner.openCourseDetails(request, lesson);
        }

        return null;
    }
}
