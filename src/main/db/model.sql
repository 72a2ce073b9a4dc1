-- The source of assets/model.db (made by .ci/aapt): the region table whose wheels
-- AccountActivity and shopRegisterActivity fill with "select * from tb_area where parentIdx=..".
-- Provinces have parentIdx 0, cities their province's areaIdx, districts their city's.
CREATE TABLE tb_area (areaIdx INTEGER PRIMARY KEY, areaName TEXT NOT NULL, parentIdx INTEGER NOT NULL);
CREATE INDEX tb_area_parent ON tb_area (parentIdx);
INSERT INTO tb_area VALUES
(110000, '北京市', 0),
  (110100, '北京市', 110000),
    (110101, '东城区', 110100), (110102, '西城区', 110100), (110105, '朝阳区', 110100), (110108, '海淀区', 110100),
(310000, '上海市', 0),
  (310100, '上海市', 310000),
    (310101, '黄浦区', 310100), (310104, '徐汇区', 310100), (310115, '浦东新区', 310100),
(330000, '浙江省', 0),
  (330100, '杭州市', 330000),
    (330102, '上城区', 330100), (330106, '西湖区', 330100), (330108, '滨江区', 330100),
  (330200, '宁波市', 330000),
    (330203, '海曙区', 330200), (330205, '江北区', 330200), (330212, '鄞州区', 330200),
(440000, '广东省', 0),
  (440100, '广州市', 440000),
    (440104, '越秀区', 440100), (440105, '海珠区', 440100), (440106, '天河区', 440100),
  (440300, '深圳市', 440000),
    (440304, '福田区', 440300), (440305, '南山区', 440300), (440306, '宝安区', 440300);
