/*
 * Named integer limits read through getNumber(): MAX_NEIGHBOR_NUMBER is 150 and
 * SURROUND_NEIGHBOR_NUMBER is 20.
 */
package torraRel.enums.param;

public enum NeighborNumber {

	MAX_NEIGHBOR_NUMBER(150),   //原始设定数据最大长度
	SURROUND_NEIGHBOR_NUMBER(20);  //邻区个数
	
	int number=0;
	
	public int getNumber() {
		return number;
	}
	NeighborNumber(int number) {
		this.number = number;
	}
}
