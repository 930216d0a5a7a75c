// Stand-in for the body-scale SDK (outside code): the sex in PPUserModel.
package com.norveto.ppscale.vo;

public enum PPUserSex {
    PPUserSexFemal, PPUserSexMale
}
