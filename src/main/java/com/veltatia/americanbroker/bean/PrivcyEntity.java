/*
 * Groups string fields named after PrivcyEnum constants into four inner classes; NameOpen,
 * InfoOpen, ContactOpen and CertifyOpen together cover all fourteen constants exactly once. The
 * inner classes are not Serializable, and each needs an enclosing PrivcyEntity.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

/**
 * 
 * @包名: com.veltatia.americanbroker.bean
 * @类名: PrivcyEntity
 */
public class PrivcyEntity implements Serializable {
    public NameOpen openShowNameEnum;
    public InfoOpen openObjectEnum;
    public ContactOpen openContactEnum;
    public CertifyOpen openCertificateEnum;

    public class NameOpen {
        public String MADAM, SIR;
    }

    public class InfoOpen {
        public String POSSESSOR, ROLE_BROKER, ROLE_BUYER, ROLE_CONSULTANT, ROLE_SELLER;
    }

    public class ContactOpen {
        public String CELLPHONE, CELLPHONE_EMAIL, NO, EMAIL;
    }

    public class CertifyOpen {
        public String NO_OPEN, OPEN, RESTRICT_OPEN;
    }

}
