/*
 * Gson type token that carries List<Attachment> as a generic type, so JSON can be parsed into a
 * typed list.
 */
package com.melnorel.classes.util;

import com.google.gson.reflect.TypeToken;
import com.melnorel.classes.entity.Attachment;

import java.util.List;

final class AttachmentListType extends TypeToken<List<Attachment>> {

}
