-- Stand-in for the app's SOAP web service (the real server is outside this repository),
-- for running the app and its tests on this machine: the server database, run by StandInServer on a new SQLite file.
-- Text columns are COLLATE NOCASE because text compares on the original server ignore case.
-- A statement ends with ';' at the end of a line, so keep ';' out of string values.

create table user_table(
  user_id text collate nocase primary key,
  Name text collate nocase,
  password text collate nocase,
  District text collate nocase,
  Block text collate nocase,
  utype text collate nocase,
  active text collate nocase,
  device_id text collate nocase);

create table Sanitation_Family_Table(
  sl_no text collate nocase,
  District text collate nocase,
  Block text collate nocase,
  Panchayat text collate nocase,
  Village text collate nocase,
  Habitation text collate nocase,
  Beneficiary_Id text collate nocase primary key,
  Beneficiary_Name text collate nocase,
  Husband_Name text collate nocase);

-- column order as in the insert of sync_data_to_server.java (show_report_single_beneficiary reads t1.* by position)
create table Sanitation_Data_Capture(
  id integer primary key autoincrement,
  Beneficiary_ID text collate nocase unique,
  Replyer_Name text collate nocase,
  Replyer_Relation text collate nocase,
  Replyer_Other_Relation text collate nocase,
  Replyer_Gender text collate nocase,
  Replyer_Mobile text collate nocase,
  Replyer_ID_Card text collate nocase,
  Replyer_Other_ID text collate nocase,
  Replyer_ID_No text collate nocase,
  Family_Used_Toilet text collate nocase,
  Toilet_To_Go text collate nocase,
  Toilet_To_Go_Other text collate nocase,
  Male_Member text collate nocase,
  Female_Member text collate nocase,
  Child_Member text collate nocase,
  Toilet_Types text collate nocase,
  Toilet_Other_Types text collate nocase,
  Water_Available text collate nocase,
  Toilet_Image text collate nocase,
  ID_Card_Image text collate nocase,
  Remarks text collate nocase,
  Lat_value text collate nocase,
  Long_Value text collate nocase,
  Address text collate nocase,
  Entry_Date text collate nocase,
  Entry_By text collate nocase,
  device_ID text collate nocase,
  upload_data_date text collate nocase);

create table version_table(
  ver text collate nocase,
  msg text collate nocase);

insert into version_table(ver,msg) values('ver 1.3','A new version of the app is available. Please install the new version.');

-- made-up sample beneficiaries
insert into Sanitation_Family_Table(sl_no,District,Block,Panchayat,Village,Habitation,Beneficiary_Id,Beneficiary_Name,Husband_Name) values
('1','Patna','Danapur','Kothwan','Kothwan','Ward 1','PT0001','Sunita Devi','Ramesh Paswan'),
('2','Patna','Danapur','Kothwan','Kothwan','Ward 1','PT0002','Rekha Kumari','Mahesh Ram'),
('3','Patna','Danapur','Kothwan','Kothwan','Ward 2','PT0003','Geeta Devi','Suresh Yadav'),
('4','Patna','Danapur','Sadikpur','Sadikpur','Main Tola','PT0004','Meena Devi','Rajesh Kumar'),
('5','Patna','Danapur','Sadikpur','Sadikpur','Main Tola','PT0005','Anita Devi','Umesh Mahto'),
('6','Patna','Phulwari','Gonpura','Gonpura','Uttari Tola','PT0006','Kiran Devi','Dinesh Singh'),
('7','Patna','Phulwari','Gonpura','Gonpura','Dakshini Tola','PT0007','Savitri Devi','Naresh Manjhi'),
('8','Patna','Phulwari','Parsa','Parsa','Main Tola','PT0008','Lalita Devi','Ganesh Prasad'),
('9','Patna','Phulwari','Parsa','Bhusaula','Main Tola','PT0009','Pushpa Kumari','Mukesh Chaudhary'),
('10','Gaya','Bodh Gaya','Bakraur','Bakraur','Harijan Tola','GY0001','Sarita Devi','Ramdev Manjhi'),
('11','Gaya','Bodh Gaya','Bakraur','Bakraur','Harijan Tola','GY0002','Urmila Devi','Shyam Das'),
('12','Gaya','Bodh Gaya','Bakraur','Bakraur','Main Tola','GY0003','Kanti Devi','Bhola Yadav'),
('13','Gaya','Bodh Gaya','Mocharim','Mocharim','Main Tola','GY0004','Phoolmati Devi','Sanjay Paswan'),
('14','Gaya','Bodh Gaya','Mocharim','Mocharim','Main Tola','GY0005','Radha Kumari','Vinod Ram'),
('15','Gaya','Bodh Gaya','Mastipur','Mastipur','Purabi Tola','GY0006','Shanti Devi','Arun Mahto'),
('16','Gaya','Bodh Gaya','Mastipur','Sirsa','Main Tola','GY0007','Basanti Devi','Kamlesh Singh');
