/*
 * Carries one row of the healthCard table between HealthCardDao and its callers, every column held
 * as a string except the integer id.
 */
package com.oblelio.mm.patient.data;

public class HealthCard
{
  /**
   * Row key in the database; HealthCardDao.update matches on it in its WHERE clause, while insert
   * leaves it out.
   */
  private int id;
  /**
   * Text key that HealthCardDao.getHealthCard and isProfileComplete look a card up by, separate
   * from the numeric id.
   */
  private String healthCardId;
  private String name;
  private String sex;
  private String headerPic;
  private String relation;
  /**
   * Weight, height and address are free text with no unit or format enforced here;
   * isProfileComplete only checks that each is not empty.
   */
  private String weight;
  private String height;
  private String birthday;
  private String phone;
  private String address;
  private String medicalHis;
  private String medicalHisPic;
  
  public int getId()
  {
    return this.id;
  }
  
  public void setId(int id)
  {
    this.id = id;
  }
  
  public void setHealthCardId(String healthCardId)
  {
    this.healthCardId = healthCardId;
  }
  
  public String getHealthCardId()
  {
    return this.healthCardId;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setSex(String sex)
  {
    this.sex = sex;
  }
  
  public String getSex()
  {
    return this.sex;
  }
  
  public void setHeaderPic(String headerPic)
  {
    this.headerPic = headerPic;
  }
  
  public String getHeaderPic()
  {
    return this.headerPic;
  }
  
  public void setRelation(String relation)
  {
    this.relation = relation;
  }
  
  public String getRelation()
  {
    return this.relation;
  }
  
  public void setWeight(String weight)
  {
    this.weight = weight;
  }
  
  public String getWeight()
  {
    return this.weight;
  }
  
  public void setHeight(String height)
  {
    this.height = height;
  }
  
  public String getHeight()
  {
    return this.height;
  }
  
  public void setBirthday(String birthday)
  {
    this.birthday = birthday;
  }
  
  public String getBirthday()
  {
    return this.birthday;
  }
  
  public void setPhone(String phone)
  {
    this.phone = phone;
  }
  
  public String getPhone()
  {
    return this.phone;
  }
  
  public void setAddress(String address)
  {
    this.address = address;
  }
  
  public String getAddress()
  {
    return this.address;
  }
  
  public void setMedicalHis(String medicalHis)
  {
    this.medicalHis = medicalHis;
  }
  
  public String getMedicalHis()
  {
    return this.medicalHis;
  }
  
  public void setMedicalHisPic(String medicalHisPic)
  {
    this.medicalHisPic = medicalHisPic;
  }
  
  public String getMedicalHisPic()
  {
    return this.medicalHisPic;
  }
}
