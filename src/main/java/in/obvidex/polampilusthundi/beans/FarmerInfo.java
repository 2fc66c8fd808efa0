/*
 * Plain holder for one farmer's record, all kept as strings: the farmer id, the name, the
 * AadharNo, the issues the farmer pointed out, a plan-to-address date and a mobile number.
 */
package in.obvidex.polampilusthundi.beans;

public class FarmerInfo {

    /**
     * Fields are package-private and have no initial values, so each one stays null until its
     * setter is called; setters store the value as given, without checks or trimming.
     */
    String farmerid;
    String FarmerName;
    String AadharNo;
    String issues_pointed_ByFarmer;
    String mom_PlanToAddress_Date;
    String mom_mobileNumber;

    public String getFarmerid() {
        return farmerid;
    }

    public void setFarmerid(String farmerid) {
      this.farmerid = farmerid;
    }

    public String getFarmerName() {
      return FarmerName;
    }

    public void setFarmerName(String farmerName) {
      FarmerName = farmerName;
    }

    public String getAadharNo() {
        return AadharNo;
    }

    public void setAadharNo(String aadharno) {
        AadharNo = aadharno;
    }

    public String getIssues_pointed_ByFarmer() {
        return issues_pointed_ByFarmer;
    }

    public void setIssues_pointed_ByFarmer(String issues_pointed_byfarmer) {
        issues_pointed_ByFarmer = issues_pointed_byfarmer;
    }

    public String getMom_mobileNumber() {
        return mom_mobileNumber;
    }

    public void setMom_mobileNumber(String mobileNumber) {
        mom_mobileNumber = mobileNumber;
    }

    public String getMom_PlanToAddress_Date() {
        return mom_PlanToAddress_Date;
    }

    public void setMom_PlanToAddress_Date(String mom_planToAddress_date) {
        mom_PlanToAddress_Date = mom_planToAddress_date;
    }
}
