/*
 * Serializable shipping record holding a company name and code, a float fee and oddNo, each read
 * straight from the JSON key of the same name.
 */
package com.drabenix.wawaji.network.response;

import java.io.Serializable;

public class LogisticBean implements Serializable {

    private String company;
    private String companyCode;
    private float fee;
    private String oddNo;

    public String getCompany() {
        return company;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public float getFee() {
        return fee;
    }

    public String getOddNo() {
        return oddNo;
    }
}
