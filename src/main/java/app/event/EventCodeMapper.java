/*
 * Maps integer content or code types onto the small numeric codes used for events, through one
 * stateless Converter reached as EventCodeMapper.converter. Each method is a pure lookup: listed
 * inputs get a fixed code, and unlisted inputs fall back to 0, 1 or the input itself, depending on
 * the method. The methods do not call one another, so callers pick the mapping they need.
 */
package app.event;

public abstract class EventCodeMapper {


    public static final Converter converter = new Converter();

    public static final class Converter {
        public Converter() {
        }

        /**
         * Types 3, 8, 9, 15, 16, 18 and 1000 classify as 2; every other value, negatives included,
         * classifies as 1.
         */
        public final int classify(int type) {
            return (type == 3 || type == 18 || type == 1000 || type == 8 || type == 9 || type == 15 || type == 16) ? 2 : 1;
        }

        /**
         * Codes 0, 1 and 2 give 1, code 4 gives 7, and every other value, including 3, gives 0.
         */
        public final int toLegacyType(int codeType) {
            if (codeType == 0 || codeType == 1 || codeType == 2) {
                return 1;
            }
            if (codeType != 4) {
                return 0;
            }
            return 7;
        }

        /**
         * Codes 1, 12, 13 and 14 all reach the final return 2: code 1 skips the outer branch, and
         * 12 to 14 break out of the switch. For example 12 gives 2, 5 gives 4, and an unlisted
         * value such as 4 gives 0.
         */
        public final int toEventCode(int codeType) {
            if (codeType != 1) {
                if (codeType == 3) {
                    return 11;
                }
                if (codeType == 1000) {
                    return 18;
                }
                switch (codeType) {
                    case 5:
                        return 4;
                    case 6:
                        return 5;
                    case 7:
                        return 6;
                    case 8:
                        return 10;
                    case 9:
                        return 12;
                    case 10:
                        return 7;
                    case 11:
                        return 9;
                    case 12:
                    case 13:
                    case 14:
                        break;
                    case 15:
                        return 18;
                    case 16:
                        return 22;
                    case 17:
                        return 20;
                    case 18:
                        return 21;
                    default:
                        return 0;
                }
            }
            return 2;
        }

        /**
         * Only 3, 7, 8, 9, 15 and 18 get non-zero sub-codes (11, 6, 10, 12, 18 and 21); 1 and all
         * other values give 0.
         */
        public final int toSubCode(int codeType) {
            if (codeType != 1) {
                if (codeType != 3) {
                    if (codeType != 18) {
                        if (codeType != 7) {
                            if (codeType != 8) {
                                if (codeType != 9) {
                                    if (codeType == 15) {
                                        return 18;
                                    }
                                } else {
                                    return 12;
                                }
                            } else {
                                return 10;
                            }
                        } else {
                            return 6;
                        }
                    } else {
                        return 21;
                    }
                } else {
                    return 11;
                }
            }
            return 0;
        }

        /**
         * Codes 3, 16, 18 and 1000 all reach return 2; 5, 23 to 25 and 29 give 16, 26 to 28 give
         * 17, 20 gives 1, and everything else gives 0.
         */
        public final int toGroupCode(int codeType) {
            if (codeType != 3) {
                if (codeType == 5) {
                    return 16;
                }
                if (codeType != 16 && codeType != 18) {
                    if (codeType == 20) {
                        return 1;
                    }
                    if (codeType != 1000) {
                        switch (codeType) {
                            case 23:
                            case 24:
                            case 25:
                            case 29:
                                return 16;
                            case 26:
                            case 27:
                            case 28:
                                return 17;
                            default:
                                return 0;
                        }
                    }
                }
            }
            return 2;
        }

        /**
         * For example 29 and 1000 both map to 18, while 7 comes back as 7.
         */
        public final int toAlternateCode(int codeType) {
            if (codeType == 3) {
                return 11;
            }
            if (codeType == 5) {
                return 4;
            }
            if (codeType == 16) {
                return 22;
            }
            if (codeType == 18) {
                return 21;
            }
            if (codeType == 20) {
                return 2;
            }
            if (codeType == 29 || codeType == 1000) {
                return 18;
            }
            // Any other code is passed through unchanged.
            return codeType;
        }
    }

}
