/*
 * Holds an id, class path and description, set only in the constructor, read through getters and
 * joined by toString as "id = …, classPath = …, desc = …".
 */
package app.model;

public class ClassInfo {

    private int id;
    private String classPath;
    private String desc;

    public ClassInfo(int id, String classPath, String desc) {
        this.id = id;
        this.classPath = classPath;
        this.desc = desc;

    }

    public String getClassPath() {
        return classPath;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "id = " + id + ", classPath = " + classPath + ", desc = " + desc;
    }
}
