/*
 * Serializable holder for one row's values that writes the array by hand. The field is transient,
 * so default serialization skips it, and writeObject adds a length followed by each element.
 */
package bof.complexreport.data.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 保存一行数据的所有数据值
 * 
 * 
 */
public class ObjectArraySerializable implements Serializable {
    /**
     * 对象数组
     */
    private transient Object[] objectArray = null;

    /**
     * 构造函数
     * 
     */
    public ObjectArraySerializable(Object[] objectArray) {
        setObjectArray(objectArray);
    }

    /**
     * 取得对象数组
     * 
     * 
     * @return 对象数组
     */
    public Object[] getObjectArray() {
        return objectArray;
    }

    /**
     * 设置对象数组
     * 
     * 
     * @param objectArray
     *            对象数组
     */
    public void setObjectArray(Object[] objectArray) {
        this.objectArray = objectArray;
    }

    /**
     * 读取对象
     * 
     * 
     * @param oInput
     *            基于对象的流
     */
    private void readObject(ObjectInputStream oInput) throws ClassNotFoundException, IOException {
        oInput.defaultReadObject();

        int arrayLength = oInput.readInt();
        // -1 marks a null array, keeping it apart from an empty array of length 0, which is
        // rebuilt as empty.
        if (arrayLength != -1) {
            objectArray = new Object[arrayLength];
            for (int i = 0; i < arrayLength; i++) {
                objectArray[i] = oInput.readObject();
            }
        }
    }

    /**
     * 写入对象
     * 
     * 
     * @param oOutput
     *            基于对象的流
     */
    private void writeObject(ObjectOutputStream oOutput) throws IOException {
        oOutput.defaultWriteObject();

        // This order of length, then elements, must match readObject exactly; {"a", 5} is written
        // as 2, "a", 5.
        if (objectArray != null) {
            oOutput.writeInt(objectArray.length);
            for (int i = 0; i < objectArray.length; i++) {
                oOutput.writeObject(objectArray[i]);
            }
        } else {
            oOutput.writeInt(-1);
        }
    }
}
