package unnamed;

/**
 * 设备方向角度实体类
 * 用于存储和处理设备的姿态角度（俯仰角、翻滚角、偏航角）
 */
public class OrientationAngles {
    // 俯仰角
    private float pitch = 0.0F;
    // 翻滚角
    private float roll = 0.0F;
    // 偏航角
    private float yaw = 0.0F;

    /**
     * 角度阈值限制方法（将弧度转换为角度并限制范围）
     * @param angle 输入的弧度值
     * @return 经过处理的角度值（范围：-38.0度到38.0度）
     */
    private float clampDegrees(float angle) {
        // 如果输入为0，直接返回
        if (angle == 0.0F) {
            return angle;
        } else {
            // 将弧度转换为角度并限制在-38到38度之间
            return Math.max(-38.0F, Math.min(38.0F, (float)Math.toDegrees(angle)));
        }
    }

    /**
     * 缩放角度限制方法（将弧度转换为角度，并缩放1/6后限制范围）
     * @param angle 输入的弧度值
     * @return 经过处理的角度值（范围：-38.0度到38.0度）
     */
    private float clampScaledDegrees(float angle) {
        // 如果输入为0，直接返回
        if (angle == 0.0F) {
            return angle;
        } else {
            // 将弧度转换为角度并缩放1/6后限制在-38到38度之间
            return Math.max(-38.0F, Math.min(38.0F, (float)Math.toDegrees(angle) / 6.0F));
        }
    }

    /**
     * 重写toString方法，返回格式化后的方向角度字符串
     * @return 格式化字符串
     */
    @Override
    public String toString() {
        return StringDecoder.decrypt("") + pitch + StringDecoder.decrypt("") + roll + StringDecoder.decrypt("") + yaw + "}";
    }

    /**
     * 获取翻滚角
     * @return 翻滚角值
     */
    public float getRoll() {
        return roll;
    }

    /**
     * 设置角度值（将输入值转换为角度并限制范围）
     * @param pitch 俯仰角（输入为弧度）
     * @param roll 翻滚角（输入为弧度）
     * @param yaw 偏航角（输入为弧度）
     */
    public void setAngles(float pitch, float roll, float yaw) {
        // 将输入值转换为角度并限制范围，同时赋值给成员变量
        this.pitch = this.clampDegrees(pitch);
        this.roll = this.clampDegrees(roll);
        this.yaw = this.clampDegrees(yaw);
    }

    /**
     * 设置缩放角度值（将输入值转换为角度，缩放1/6后限制范围）
     * @param pitch 俯仰角（输入为弧度）
     * @param roll 翻滚角（输入为弧度）
     * @param yaw 偏航角（输入为弧度）
     */
    public void setScaledAngles(float pitch, float roll, float yaw) {
        // 将输入值转换为缩放后的角度并限制范围，然后赋值给成员变量
        this.pitch = this.clampScaledDegrees(pitch);
        this.roll = this.clampScaledDegrees(roll);
        this.yaw = this.clampScaledDegrees(yaw);
    }

    /**
     * 获取偏航角
     * @return 偏航角值
     */
    public float getYaw() {
        return yaw;
    }

    /**
     * 获取俯仰角
     * @return 俯仰角值
     */
    public float getPitch() {
        return pitch;
    }
}
