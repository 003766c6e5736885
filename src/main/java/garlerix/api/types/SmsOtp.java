/*
 * Stores one code, the time it was generated and an Integer validation flag, all settable; nothing
 * here generates, checks or expires the code.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class SmsOtp extends ApiPropertyBase implements Serializable {

    /**
     * Kept as a String, so a code such as "0123" keeps its leading zero.
     */
    String code;
    /**
     * The generation time is an unparsed String.
     */
    String code_generated_time;
    Integer is_validated;

    public SmsOtp() {
    }

    public SmsOtp(
        String code,
        String codeGeneratedTime,
        Integer isValidated
    ) {
        this.code = code;
        this.code_generated_time = codeGeneratedTime;
        this.is_validated = isValidated;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeGeneratedTime() {
        return code_generated_time;
    }

    public void setCodeGeneratedTime(String codeGeneratedTime) {
        this.code_generated_time = codeGeneratedTime;
    }

    public Integer getIsValidated() {
        return is_validated;
    }

    public void setIsValidated(Integer isValidated) {
        this.is_validated = isValidated;
    }

}
