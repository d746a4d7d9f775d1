-- Source of mobilelocator_content.db: sqlite3 mobilelocator_content.db < mobilelocator_content.sql
-- Number series: 4 digits for India, 3 for USA/Canada area codes and Pakistani prefixes (exact text match).
-- iconval follows LoadOperatorIcon (2 airtel, 4 bsnlgsm, 6 mtnl, 8 idea, 9 loop, 1 aircel, 22 vodafone,
-- 24 reliancejio); 0 gives the default icon, or for Pakistan the icon of the number's first two digits.
CREATE TABLE mobile_series (row_id INTEGER PRIMARY KEY, mobilenumber TEXT NOT NULL,
 operatorname TEXT, statename TEXT, iconval INTEGER, lat TEXT, lang TEXT);
INSERT INTO mobile_series (mobilenumber, operatorname, statename, iconval, lat, lang) VALUES
('9810','Airtel','Delhi',2,'28.6139','77.2090'),
('9818','Airtel','Delhi',2,'28.6139','77.2090'),
('9811','Vodafone','Delhi',22,'28.6139','77.2090'),
('9999','Vodafone','Delhi',22,'28.6139','77.2090'),
('9868','MTNL','Delhi',6,'28.6139','77.2090'),
('9820','Vodafone','Mumbai',22,'19.0760','72.8777'),
('9821','Loop Mobile','Mumbai',9,'19.0760','72.8777'),
('9869','MTNL','Mumbai',6,'19.0760','72.8777'),
('9840','Airtel','Chennai',2,'13.0827','80.2707'),
('9841','Aircel','Chennai',1,'13.0827','80.2707'),
('9884','Vodafone','Chennai',22,'13.0827','80.2707'),
('9845','Airtel','Karnataka',2,'12.9716','77.5946'),
('9886','Vodafone','Karnataka',22,'12.9716','77.5946'),
('9448','BSNL','Karnataka',4,'12.9716','77.5946'),
('9830','Vodafone','Kolkata',22,'22.5726','88.3639'),
('9831','Airtel','Kolkata',2,'22.5726','88.3639'),
('9415','BSNL','UP East',4,'26.8467','80.9462'),
('9876','Airtel','Punjab',2,'31.1471','75.3412'),
('9417','BSNL','Punjab',4,'31.1471','75.3412'),
('9414','BSNL','Rajasthan',4,'26.9124','75.7873'),
('9829','Airtel','Rajasthan',2,'26.9124','75.7873'),
('9822','Idea','Maharashtra',8,'18.5204','73.8567'),
('9422','BSNL','Maharashtra',4,'18.5204','73.8567'),
('9824','Idea','Gujarat',8,'23.0225','72.5714'),
('9825','Vodafone','Gujarat',22,'23.0225','72.5714'),
('9848','Idea','Andhra Pradesh',8,'17.3850','78.4867'),
('9849','Airtel','Andhra Pradesh',2,'17.3850','78.4867'),
('9447','BSNL','Kerala',4,'8.5241','76.9366'),
('9443','BSNL','Tamil Nadu',4,'11.1271','78.6569'),
('9416','BSNL','Haryana',4,'29.0588','76.0856'),
('7000','Reliance Jio','Madhya Pradesh',24,'23.2599','77.4126'),
('212','Any operator','New York',0,'40.7831','-73.9712'),
('213','Any operator','California',0,'34.0522','-118.2437'),
('415','Any operator','California',0,'37.7749','-122.4194'),
('312','Any operator','Illinois',0,'41.8781','-87.6298'),
('202','Any operator','District of Columbia',0,'38.9072','-77.0369'),
('305','Any operator','Florida',0,'25.7617','-80.1918'),
('713','Any operator','Texas',0,'29.7604','-95.3698'),
('617','Any operator','Massachusetts',0,'42.3601','-71.0589'),
('206','Any operator','Washington',0,'47.6062','-122.3321'),
('416','Any operator','Ontario',0,'43.6532','-79.3832'),
('613','Any operator','Ontario',0,'45.4215','-75.6972'),
('604','Any operator','British Columbia',0,'49.2827','-123.1207'),
('514','Any operator','Quebec',0,'45.5017','-73.5673'),
('403','Any operator','Alberta',0,'51.0447','-114.0719'),
('300','Mobilink','Pakistan',0,'33.6844','73.0479'),
('310','ZONG','Pakistan',0,'33.6844','73.0479'),
('320','Warid','Pakistan',0,'33.6844','73.0479'),
('333','Ufone','Pakistan',0,'33.6844','73.0479'),
('345','Telenor','Pakistan',0,'33.6844','73.0479'),
('355','SCOM','Pakistan',0,'33.6844','73.0479');

CREATE TABLE isd_codes (row_id INTEGER PRIMARY KEY, country TEXT NOT NULL, isd_code TEXT NOT NULL);
INSERT INTO isd_codes (country, isd_code) VALUES
('India','91'),('USA','1'),('Canada','1'),('Pakistan','92'),('United Kingdom','44'),
('Australia','61'),('Germany','49'),('France','33'),('Italy','39'),('Russia','7'),
('China','86'),('Japan','81'),('Singapore','65'),('Malaysia','60'),('Sri Lanka','94'),
('Bangladesh','880'),('Nepal','977'),('United Arab Emirates','971'),('Saudi Arabia','966'),
('Qatar','974'),('Kuwait','965'),('South Africa','27'),('Brazil','55');

CREATE TABLE std_codes (row_id INTEGER PRIMARY KEY, city TEXT NOT NULL, std_code TEXT NOT NULL);
INSERT INTO std_codes (city, std_code) VALUES
('Delhi','011'),('Mumbai','022'),('Kolkata','033'),('Chennai','044'),('Bengaluru','080'),
('Hyderabad','040'),('Ahmedabad','079'),('Pune','020'),('Jaipur','0141'),('Lucknow','0522'),
('Kanpur','0512'),('Chandigarh','0172'),('Patna','0612'),('Bhopal','0755'),('Indore','0731'),
('Nagpur','0712'),('Surat','0261'),('Coimbatore','0422'),('Thiruvananthapuram','0471'),
('Guwahati','0361'),('Varanasi','0542'),('Ludhiana','0161'),('Agra','0562');
