/*
 * Holds one author's ID, name, description, photo and title as plain public mutable fields.
 */
package app.model;

import java.io.Serializable;

public final class Author implements Serializable {
    // 作者ID
    public int authorId;
    // 作者姓名
    public String authorName;
    // 作者介绍
    public String authorDesc;
    // 作者照片
    public String authorPic;
    // 作者头衔
    public String authorTitle;
}
