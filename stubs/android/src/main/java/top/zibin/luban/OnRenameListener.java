// Replacement of Luban's OnRenameListener (top.zibin.luban): the name of a compressed file.
package top.zibin.luban;

public interface OnRenameListener {

    String rename(String filePath);
}
