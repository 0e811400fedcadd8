/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.common.protocol;

/** Client description sent with each request (action, app name/version, method, channel, ids). */
public class ClientInfo {
    private String ac, an, av, mc, c, ic, cln, clp, clv, clm;

    public String getAc() { return ac; }
    public void setAc(String ac) { this.ac = ac; }
    public String getAn() { return an; }
    public void setAn(String an) { this.an = an; }
    public String getAv() { return av; }
    public void setAv(String av) { this.av = av; }
    public String getMc() { return mc; }
    public void setMc(String mc) { this.mc = mc; }
    public String getC() { return c; }
    public void setC(String c) { this.c = c; }
    public String getIc() { return ic; }
    public void setIc(String ic) { this.ic = ic; }
    public String getCln() { return cln; }
    public void setCln(String cln) { this.cln = cln; }
    public String getClp() { return clp; }
    public void setClp(String clp) { this.clp = clp; }
    public String getClv() { return clv; }
    public void setClv(String clv) { this.clv = clv; }
    public String getClm() { return clm; }
    public void setClm(String clm) { this.clm = clm; }
}
